/*
 * Declares an empty private class that has no members and is visible only in this file.
 */
package app.util

private class EmptyStub2
