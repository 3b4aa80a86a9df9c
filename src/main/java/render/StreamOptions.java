package render;
public class StreamOptions {}
