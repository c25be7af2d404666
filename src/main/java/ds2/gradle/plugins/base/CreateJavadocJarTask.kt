package ds2.gradle.plugins.base

import org.gradle.api.tasks.bundling.Jar

/**
 * Packs the output of the `javadoc` task into the jar with the classifier `javadoc`.
 */
open class CreateJavadocJarTask : Jar() {
    init {
        archiveClassifier.set("javadoc")
        from(project.tasks.named("javadoc"))
    }
}
