/*
 * Stand-in for the old sun.tools.debug client API: names a method of a debuggee class, where
 * breakpoints are set.
 */
package sun.tools.debug;

public class RemoteField {
  final String className;
  final String name;

  RemoteField(String className, String name) {
    this.className = className;
    this.name = name;
  }
}
