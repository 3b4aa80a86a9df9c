package image;
public class TextureRenderer {}
