package render;
public class GlTextureUtil {}
