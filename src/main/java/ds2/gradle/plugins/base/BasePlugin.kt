/*
 * Applies Gradle's base plugin, adds a `cdiTest` configuration and creates the `baseConfig`
 * extension. Only once the java plugin is present does it register a Java version check task plus
 * source and javadoc jar tasks, and make `compileJava` depend on the check. The Java settings are
 * read from the extension in `afterEvaluate`, so values set in the build script take effect. They
 * become either a toolchain request with an optional vendor or plain source/target compatibility.
 */
package ds2.gradle.plugins.base

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPlugin
import org.gradle.api.plugins.JavaPluginExtension
import org.gradle.jvm.toolchain.JavaLanguageVersion
import org.gradle.jvm.toolchain.JvmVendorSpec
import org.gradle.kotlin.dsl.create
import org.gradle.kotlin.dsl.getByType
import org.gradle.kotlin.dsl.register
import org.gradle.util.GradleVersion

/**
 * Base plugin: registers the `baseConfig` extension, a CDI test configuration and
 * the java version check and jar tasks for java projects.
 */
open class BasePluginKt : Plugin<Project> {
    companion object {
        const val TASK_NAME_CHECK_JAVA_VERSION = "checkJavaVersion"
        const val TASK_NAME_CREATE_SRC_JAR = "srcJar"
        const val TASK_NAME_CREATE_JAVADOC_JAR = "docJar"

        const val EXTENSION_NAME = "baseConfig"
    }
    
    override fun apply(target: Project) {
        // Only a warning; older Gradle versions still run the rest of `apply`.
        if (GradleVersion.current() < GradleVersion.version("7.0.0")) {
            target.logger.warn("Your Gradle version is out-of-date. Please consider to upgrade!!")
        }
        
        target.logger.info("Hi, I will now prepare this project ${target.name} for usage with me..")

        target.plugins.apply("base")

        setupCdiConfiguration(target)


        // Created before the `withId` callback because that callback runs at once if java is
        // already applied, and it captures `config`.
        val config = target.extensions.create<Ds2BasePluginExtension>(EXTENSION_NAME)

        target.logger.info("Types: ${target.plugins}")
        target.plugins.withType(JavaPlugin::class.java).whenPluginAdded {
            target.logger.info("Applying tasks for java project..")
            
        }
        
        // Runs immediately if the java plugin is already applied, otherwise when it is applied
        // later.
        target.plugins.withId("java") {
            target.logger.info("Seems to be a java project?? Add (again) my tasks..")
            
            target.tasks.register<CheckJavaVersionTaskKt>(TASK_NAME_CHECK_JAVA_VERSION) {
                // With `register`, this action runs when the task is realized, so `javaVersion` is
                // read then and not at registration.
                setRequiredProjectVersion(config.javaVersion)
            }
            
            target.tasks.register<CreateSourceJarTask>(TASK_NAME_CREATE_SRC_JAR)
            target.tasks.register<CreateJavadocJarTask>(TASK_NAME_CREATE_JAVADOC_JAR)

            // `compileJava` is created by the java plugin, so it exists inside this callback.
            target.tasks.getByName("compileJava") {
                dependsOn(TASK_NAME_CHECK_JAVA_VERSION)
            }

            // the java settings are applied once the build script has configured the extension
            target.afterEvaluate {
                val javaExtension = target.extensions.getByType<JavaPluginExtension>()

                target.logger.info("JavaSrcCompat is set to ${javaExtension.sourceCompatibility}")

                target.logger.info("Setting JavaSrcCompat to ${config.javaVersion}..")

                if (config.useToolchain) {

                    val toolchain = javaExtension.toolchain

                    // `majorVersion` turns, for example, `VERSION_1_8` into "8", giving
                    // `JavaLanguageVersion.of("8")`.
                    toolchain.languageVersion.set(JavaLanguageVersion.of(config.javaVersion.majorVersion))

                    // use own vendor configuration
                    if (config.jvmVendor.isNotEmpty()) {
                        val jvmVendor = JvmVendorSpec.matching(config.jvmVendor)
                        target.logger.info("Using vendor $jvmVendor..")

                        toolchain.vendor.set(jvmVendor)
                    }

                } else {
                    // Compatibility flags are set only when no toolchain is used.
                    javaExtension.sourceCompatibility = config.javaVersion
                    javaExtension.targetCompatibility = config.javaVersion
                }
            }
        }
        
        
        target.logger.info("Done with target :)")
    }

    private fun setupCdiConfiguration(prj: Project) {
        // for CDI test cases
        prj.plugins.withType(JavaPlugin::class.java) {
            val cdiTestConfig = prj.configurations.create("cdiTest")
            cdiTestConfig.description = "A configuration for test cases using CDI"
        }
    }
}
