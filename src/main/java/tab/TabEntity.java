package tab;

/**
 * One entry of a tab bar: its title and its selected and unselected icons.
 */
public interface TabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
