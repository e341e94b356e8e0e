/*
 * Checks that DefaultUserAgentPublisher joins every registered LibraryVersionComponent into a
 * space-separated user agent of name/version tokens. It covers one fixed version and one computed
 * from the Context. A second test checks that KotlinDetector reports the Kotlin runtime's own
 * version.
 */
package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {
  @Test
  public void userAgentListsEveryRegisteredLibraryVersion() {
    Context app = RuntimeEnvironment.getApplication();
    ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
        .addComponent(Component.of(app, Context.class))
        .addComponent(DefaultUserAgentPublisher.component())
        .addComponent(LibraryVersionComponent.create("fire-core", "1.0"))
        .addComponent(
            LibraryVersionComponent.fromContext("fire-pkg", context -> context.getPackageName()))
        .build();

    String userAgent = runtime.get(UserAgentPublisher.class).getUserAgent();

    // The set has no fixed order: compare the tokens.
    assertEquals(
        new java.util.HashSet<>(java.util.Arrays.asList("fire-core/1.0", "fire-pkg/" + app.getPackageName())),
        new java.util.HashSet<>(java.util.Arrays.asList(userAgent.split(" "))));
  }

  @Test
  public void kotlinVersionIsTheRuntimeOne() {
    // The expected value is the KotlinVersion on the test classpath, so the check follows whatever
    // Kotlin library is present.
    assertEquals(kotlin.KotlinVersion.CURRENT.toString(), KotlinDetector.detectVersion());
  }
}
