/*
 * An empty final class with no fields, methods or state.
 */
package com.cyvotia.app369810;

public final class Placeholder {
}
