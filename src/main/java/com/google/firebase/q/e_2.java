package com.google.firebase.q;

/**
 * A library that takes part in heart beats. {@link d_2} is handed the set of every registered one.
 */
public interface e_2 {
}
