package com.google.firebase.t;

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
        .addComponent(c_2.b())
        .addComponent(h_2.a("fire-core", "1.0"))
        .addComponent(h_2.b("fire-pkg", context -> context.getPackageName()))
        .build();

    String userAgent = runtime.get(i_2.class).a();

    // The set has no fixed order: compare the tokens.
    assertEquals(
        new java.util.HashSet<>(java.util.Arrays.asList("fire-core/1.0", "fire-pkg/" + app.getPackageName())),
        new java.util.HashSet<>(java.util.Arrays.asList(userAgent.split(" "))));
  }

  @Test
  public void kotlinVersionIsTheRuntimeOne() {
    assertEquals(kotlin.KotlinVersion.CURRENT.toString(), e_2.a());
  }
}
