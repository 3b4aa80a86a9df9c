package render;
public class BaseRenderer {}
