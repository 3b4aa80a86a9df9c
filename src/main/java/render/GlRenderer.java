package render;
public class GlRenderer {}
