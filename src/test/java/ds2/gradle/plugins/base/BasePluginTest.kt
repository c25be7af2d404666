/*
 * Checks the base plugin against fresh ProjectBuilder projects, one per case: each case sets
 * options on the extension before the project is treated as evaluated, then inspects the Java
 * extension, the toolchain, tasks or configurations. Task actions are run directly, so a task's
 * dependencies never run on their own, and a test that needs one calls it by name first.
 */
package ds2.gradle.plugins.base

import java.io.File
import java.util.zip.ZipFile
import org.gradle.api.GradleException
import org.gradle.api.JavaVersion
import org.gradle.api.Project
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.api.plugins.JavaPluginExtension
import org.gradle.jvm.toolchain.JavaLanguageVersion
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

const val ID = "ds2.gradle.plugins.base"

class BasePluginTest {
    // applies the plugins in this order, configures baseConfig and runs the afterEvaluate actions
    private fun project(vararg plugins: String, config: Ds2BasePluginExtension.() -> Unit = {}): Project {
        val project = ProjectBuilder.builder().build()
        plugins.forEach { project.plugins.apply(it) }
        project.extensions.getByType(Ds2BasePluginExtension::class.java).config()
        (project as ProjectInternal).projectEvaluationBroadcaster.afterEvaluate(project, project.state)
        return project
    }

    private fun Project.java() = extensions.getByType(JavaPluginExtension::class.java)

    /**
     * Creates each output file's parent folder first, since nothing else makes it, then runs only
     * this task's own actions.
     */
    private fun Project.run(name: String) = tasks.getByName(name).let { task ->
        task.outputs.files.forEach { it.parentFile.mkdirs() }
        task.actions.forEach { it.execute(task) }
    }

    @Test
    fun appliesBaseWithDefaults() {
        val project = project(ID)
        assertTrue(project.plugins.hasPlugin("base"))
        val config = project.extensions.getByName("baseConfig") as Ds2BasePluginExtension
        assertEquals("(javaVersion=1.8, crashIfUnconfigured=true, useToolchain=true, jvmVendor=)", config.toString())
    }

    @Test
    fun setsToolchain() {
        val plain = project("java", ID).java().toolchain
        assertEquals(JavaLanguageVersion.of(8), plain.languageVersion.get())
        // With no jvmVendor set, the vendor spec does not name Acme; setting jvmVendor to Acme
        // makes its text contain that name.
        assertFalse("Acme" in plain.vendor.get().toString())
        assertTrue("Acme" in project("java", ID) { jvmVendor = "Acme" }.java().toolchain.vendor.get().toString())
    }

    @Test
    fun setsCompatibilityWithoutToolchain() {
        val java = project("java", ID) { useToolchain = false; javaVersion = JavaVersion.VERSION_11 }.java()
        assertEquals(JavaVersion.VERSION_11, java.sourceCompatibility)
        assertEquals(JavaVersion.VERSION_11, java.targetCompatibility)
        assertFalse(java.toolchain.languageVersion.isPresent)
    }

    @Test
    fun checksJavaVersionBeforeCompile() {
        // VERSION_HIGHER is above any running JVM, so the check must throw, while the current
        // version must pass.
        val tooOld = project("java", ID) { javaVersion = JavaVersion.VERSION_HIGHER }
        assertThrows(GradleException::class.java) { tooOld.run("checkJavaVersion") }
        project("java", ID) { javaVersion = JavaVersion.current() }.run("checkJavaVersion")
        assertTrue("checkJavaVersion" in tooOld.tasks.getByName("compileJava").dependsOn)
    }

    @Test
    fun packsSourcesAndJavadoc() {
        val project = project(ID, "java") { javaVersion = JavaVersion.current() }
        File(project.projectDir, "src/main/java/A.java").apply { parentFile.mkdirs() }.writeText("/** A. */\npublic class A {}")
        // The order matters: docJar packs javadoc's output, and run skips dependencies, so javadoc
        // has to run before docJar.
        listOf("srcJar", "javadoc", "docJar").forEach { project.run(it) }
        val libs = File(project.projectDir, "build/libs")
        assertNotNull(ZipFile(File(libs, "${project.name}-sources.jar")).getEntry("A.java"))
        assertNotNull(ZipFile(File(libs, "${project.name}-javadoc.jar")).getEntry("A.html"))
        val docJar = project.tasks.getByName("docJar")
        assertTrue(docJar.taskDependencies.getDependencies(docJar).any { it.name == "javadoc" })
    }

    @Test
    fun addsCdiTestInEitherOrder() {
        // The plugin is applied both before and after java, and each order must yield the cdiTest
        // configuration.
        for (project in listOf(project("java", ID), project(ID, "java"))) {
            assertEquals("A configuration for test cases using CDI", project.configurations.getByName("cdiTest").description)
        }
    }
}
