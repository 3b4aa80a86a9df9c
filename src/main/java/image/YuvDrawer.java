package image;
public class YuvDrawer {}
