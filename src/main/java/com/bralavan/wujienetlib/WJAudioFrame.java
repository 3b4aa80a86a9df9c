package com.bralavan.wujienetlib;

/**
 * Sent through WJAVFrameSource.SendAudioFrame; format holds WJAudioFormatType.getValue().
 */
public class WJAudioFrame {
	public byte[] data;
	public int sampleRate;
	public long layout;
	public long ets;						// end timestamp
	public long tts;						// device timestamp
	public long cts;						// local capture timestamp
	
	public int format;						// WJAudioFormatType
	
}
