package render;
public class EglHelper {}
