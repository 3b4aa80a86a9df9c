package app.render;
public class FullRenderView {}
