package model;

/**
 * One listed app from the "data" array of the splash JSON: its name, icon address and link.
 */
public class AppItem {
    public String name;
    public String icon;
    public String link;
}
