/*
 * Holds one side-menu entry's icon resource, name and note. Its fragment starts null and stays
 * null until setFragment stores one.
 */
package com.altetro.tyxapp.vo;

import com.altetro.tyxapp.fragment.BaseFragment;

/**
 * Desc 侧滑菜单项: icon, name and note, with the fragment it opens once made.
 */
public class Menu {
    int icon;
    String name;
    String content;
    /**
     * Null until setFragment is called.
     */
    BaseFragment fragment;

    public Menu(int icon, String name, String content) {
        this.icon = icon;
        this.name = name;
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
