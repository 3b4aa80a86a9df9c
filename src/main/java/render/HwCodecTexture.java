package render;
public class HwCodecTexture {}
