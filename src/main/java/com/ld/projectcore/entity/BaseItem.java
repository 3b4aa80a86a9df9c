package com.ld.projectcore.entity;

/**
 * One entry of a menu, tool grid or simple list: an id, a label, an icon and a description. The
 * icon is a resource id (iconRes) or a path or url (icon); lists of coloured rows keep the colour
 * in iconRes.
 */
public class BaseItem {
    public int id;
    public String name;
    public String icon;
    public int iconRes;
    public String desc;

    public BaseItem() {
    }

    public BaseItem(int id, int iconRes, String name) {
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
    }

    public BaseItem(String name, int id, int iconRes) {
        this.name = name;
        this.id = id;
        this.iconRes = iconRes;
    }

    public BaseItem(int id, String name, String icon, String desc) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.desc = desc;
    }

    public BaseItem(String name, String desc, int iconRes) {
        this.name = name;
        this.desc = desc;
        this.iconRes = iconRes;
    }
}
