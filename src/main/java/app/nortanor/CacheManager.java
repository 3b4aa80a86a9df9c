package app.nortanor;
public class CacheManager {}
