package image;
public class OutputDrawer {}
