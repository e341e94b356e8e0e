package ultils;

/**
 * Icon lists set up on versions before API 26. Nothing reads them, so there is nothing to set up.
 */
public abstract class IconLists {
    public static void initIcons() {
    }
}
