/*
 * Holds the plugin settings that the build script can change through `baseConfig`. The plugin
 * reads `javaVersion`, `useToolchain` and `jvmVendor` after evaluation. The defaults are Java 8
 * with a toolchain and no vendor.
 */
package ds2.gradle.plugins.base

import java.io.Serializable
import org.gradle.api.JavaVersion

/**
 * Settings of the base plugin, available in the build script as `baseConfig`.
 */
open class Ds2BasePluginExtension(
    var javaVersion: JavaVersion = JavaVersion.VERSION_1_8,
    var crashIfUnconfigured: Boolean = true,

    var useToolchain: Boolean = true,
    
    var jvmVendor: String = ""
) : Serializable {

    companion object {
        const val serialVersionUID = 727566175075960653L
    }

    /**
     * Prints all four properties in declaration order inside parentheses, as `name=value` pairs.
     */
    override fun toString(): String {
        return buildString {
            append("(")
            append("javaVersion=").append(javaVersion)
            append(", crashIfUnconfigured=").append(crashIfUnconfigured)
            append(", useToolchain=").append(useToolchain)
            append(", jvmVendor=").append(jvmVendor)
            append(")")
        }
    }
}
