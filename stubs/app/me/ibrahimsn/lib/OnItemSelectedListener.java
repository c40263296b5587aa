// Stand-in for SmoothBottomBar's item listener (the library is not served by a registry here).
package me.ibrahimsn.lib;

public interface OnItemSelectedListener {
    boolean onItemSelect(int pos);
}
