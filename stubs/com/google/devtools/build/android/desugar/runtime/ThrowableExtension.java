package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugaring runtime that the Android build adds on its own: on this JVM the
 * plain Throwable method does the work.
 */
public final class ThrowableExtension {
  private ThrowableExtension() {}

  public static void printStackTrace(Throwable throwable) {
    throwable.printStackTrace();
  }
}
