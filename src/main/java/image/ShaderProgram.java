package image;
public class ShaderProgram {}
