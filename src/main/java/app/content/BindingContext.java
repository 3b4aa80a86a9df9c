/*
 * Defines two public string constants, TYPE_SINGLE and TYPE_GROUP, each holding its own name as
 * text.
 */
package app.content;

public final class BindingContext {

  public static final String TYPE_SINGLE = "SINGLE";
  public static final String TYPE_GROUP = "GROUP";
}
