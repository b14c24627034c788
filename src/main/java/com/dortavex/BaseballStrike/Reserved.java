/*
 * Declares an empty final class with no fields or methods.
 */
package com.dortavex.BaseballStrike;

public final class Reserved {
}
