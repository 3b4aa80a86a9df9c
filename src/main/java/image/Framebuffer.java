package image;
public class Framebuffer {}
