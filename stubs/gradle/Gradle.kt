// Stand-in for the `gradle` command: builds the project in folder args[0] with ProjectBuilder and
// runs the actions of the tasks named after it, in that order, without their dependencies.
import java.io.File
import kotlin.system.exitProcess
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.testfixtures.ProjectBuilder

fun main(args: Array<String>) {
    val dir = File(args[0]).absoluteFile
    val project = ProjectBuilder.builder().withProjectDir(dir).withName(dir.name).build() as ProjectInternal
    try {
        project.apply(mapOf("from" to File(dir, "build.gradle")))
        project.projectEvaluationBroadcaster.afterEvaluate(project, project.state)
        for (name in args.drop(1)) {
            val task = project.tasks.getByName(name)
            println("> Task :$name")
            task.outputs.files.forEach { it.parentFile.mkdirs() }
            task.actions.forEach { it.execute(task) }
        }
    } catch (e: Exception) {
        println(e.message)
        exitProcess(1)
    }
    exitProcess(0)
}
