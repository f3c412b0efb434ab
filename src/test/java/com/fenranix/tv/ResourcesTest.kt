/*
 * Checks under Robolectric that the generated view-binding classes and the app's hard-coded
 * resource ids agree with the linked resources. One test lists the binding sources on disk, then
 * uses reflection to inflate each one with the app theme, check every public view field and call
 * bind() again on the root. The other test walks each nested group of AppResourceIds and compares
 * its int fields with the R class that has the same simple name.
 */
package com.fenranix.tv

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun everyBindingInflatesAndBindsItsLayout() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_FENRANIX))
        // The path is resolved against the test's working directory, and list() returns null when
        // the folder is missing, so the !! makes the test fail there. Removing the suffix turns a
        // source name such as "XBinding.java" into the class name that forName needs.
        val bindings = File("src/main/java/com/fenranix/tv/databinding").list()!!.map { it.removeSuffix(".java") }
        // A fixed count makes the test fail when a binding is added or removed without this test
        // being updated.
        assertEquals(29, bindings.size)
        for (name in bindings) {
            val type = Class.forName("com.fenranix.tv.databinding.$name")
            val binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            val root = type.getMethod("getRoot").invoke(binding) as View
            for (field in type.fields) {
                assertNotNull("$name.${field.name}", field.get(binding))
            }
            // bind() on the inflated root finds every view again.
            assertNotNull(name, type.getMethod("bind", View::class.java).invoke(null, root))
        }
    }

    @Test
    fun appResourceIdsMatchTheLinkedResources() {
        for (group in AppResourceIds::class.java.declaredClasses) {
            // Each nested group must have an R class of the same simple name, otherwise forName
            // throws and the test fails.
            val linked = Class.forName("com.fenranix.tv.R$" + group.simpleName)
            for (field in group.declaredFields) {
                assertEquals("${group.simpleName}.${field.name}", linked.getField(field.name).getInt(null), field.getInt(null))
            }
        }
        // Two ids are pinned to exact numbers, so any change in how these resources are linked
        // fails the test here.
        assertEquals(2132017722, R.style.AppDialogTheme)
        assertEquals(2131362064, androidx.media3.ui.R.id.exo_duration)
    }
}
