/*
 * Keeps one decoded SVGA entity in a static field, so the loading animation is parsed from assets
 * only once. A newly parsed entity has its mCallback and mPlayCallback fields set to null by
 * reflection before it is cached and handed to the caller. clearCachedCallbacks clears the same
 * fields on the cached entity.
 */
package app.svga;

import androidx.annotation.NonNull;

import com.ld.projectcore.base.application.BaseApplication;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.reflect.Field;
import java.util.List;

import app.util.Invokers;

public class SvgaCache {

  public static SVGAVideoEntity svgaEntity;

  public static void setCachedEntity(SVGAVideoEntity entity) {
    svgaEntity = entity;
  }

  public static void releaseEntity(SVGAVideoEntity entity) {
    clearCallbacks(entity);
  }

  public static void clearField(Object target, String fieldName) {
    try {
      // getDeclaredField looks only at the object's own runtime class, not its superclasses, so a
      // field declared in a parent class is not found and the target stays unchanged.
      Field field = target.getClass().getDeclaredField(fieldName);
      field.setAccessible(true);
      field.set(target, null);
    } catch (Throwable e) {
      // swallow reflection errors
    }
  }

  public static void clearCachedCallbacks() {
    if (svgaEntity != null) {
      clearCallbacks(svgaEntity);
    }
  }

  public static void clearCallbacks(SVGAVideoEntity entity) {
    if (entity == null) {
      return;
    }
    clearField(entity, "mCallback");
    clearField(entity, "mPlayCallback");
  }

  public static void loadLoadingAnimation(Invokers.Invoker1<SVGAVideoEntity> callback) {
    // When an entity is already cached, the callback runs at once on the calling thread and no
    // parsing happens.
    if (svgaEntity != null) {
      if (callback != null) {
        callback.invoke(svgaEntity);
      }
      return;
    }
    SVGAParser parcher = new SVGAParser(BaseApplication.getInstance());
    // 缓存 + 释放
    parcher.decodeFromAssets(
        "svga/videoloading.svga",
        new SVGAParser.ParseCompletion() {
          @Override
          public void onError() {
          }

          @Override
          public void onComplete(@NonNull final SVGAVideoEntity videoItem) {
            // Callbacks are cleared before the entity is cached and handed out. A failed parse
            // leaves the cache empty, so the next call parses again.
            releaseEntity(videoItem);
            setCachedEntity(videoItem);
            if (callback != null) {
              callback.invoke(videoItem);
            }
          }
        },
        list -> onPlayFiles(list));
  }

  public static void onPlayFiles(List list) {
  }
}
