package ds2.gradle.plugins.base

import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.JavaVersion
import org.gradle.api.tasks.TaskAction

/**
 * Fails the build when the Java version that runs it is older than the one the project requires.
 */
open class CheckJavaVersionTaskKt : DefaultTask() {
    private var requiredProjectVersion = JavaVersion.VERSION_1_8

    fun setRequiredProjectVersion(version: JavaVersion) {
        requiredProjectVersion = version
    }

    @TaskAction
    fun checkJavaVersion() {
        val current = JavaVersion.current()
        if (current < requiredProjectVersion) {
            throw GradleException("Java $current is older than the required Java $requiredProjectVersion")
        }
        logger.lifecycle("Java $current meets the required Java $requiredProjectVersion")
    }
}
