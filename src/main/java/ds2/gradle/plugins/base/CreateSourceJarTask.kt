package ds2.gradle.plugins.base

import org.gradle.api.plugins.JavaPluginExtension
import org.gradle.api.tasks.bundling.Jar
import org.gradle.kotlin.dsl.getByType

/**
 * Packs the sources of the main source set into the jar with the classifier `sources`.
 */
open class CreateSourceJarTask : Jar() {
    init {
        archiveClassifier.set("sources")
        from(project.extensions.getByType<JavaPluginExtension>().sourceSets.getByName("main").allSource)
    }
}
