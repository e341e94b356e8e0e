/*
 * Declares an abstract generic type whose subclasses supply a Class<T> token through b and a T
 * value through a.
 */
package com.google.firebase.p;

public abstract class a_2<T> {
  public abstract Class<T> b();

  public abstract T a();
}
