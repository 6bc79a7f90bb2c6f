/*
 * A plain mutable category, which MonkeyApplication fills from the shipped JSON.
 */
package co.touchlab.inputmethod.latin.monkey.model;

public class Category {
    public int id;
    public String name;
}
