/*
 * Stand-in written for this app for the com.zomato.photofilters library: natives of its
 * ImageProcessor. Each changes an int[] of ARGB pixels in place, keeping alpha, clamping to 0..255.
 */
#include <jni.h>

#define FN(name) JNICALL Java_com_zomato_photofilters_imageprocessors_ImageProcessor_##name

static int clamp(float v) {
    return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
}

/* Runs the body for pixel i with its channels in floats r, g, b, then packs them back. */
#define EACH_PIXEL(...) \
    jsize n = (*env)->GetArrayLength(env, pixels); \
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL); \
    for (jsize i = 0; i < n; i++) { \
        float r = (p[i] >> 16) & 0xff, g = (p[i] >> 8) & 0xff, b = p[i] & 0xff; \
        __VA_ARGS__; \
        p[i] = (p[i] & 0xff000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b); \
    } \
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);

JNIEXPORT void FN(brightness)(JNIEnv *env, jclass cls, jintArray pixels, jint value) {
    EACH_PIXEL(r += value; g += value; b += value)
}

/* Scales each channel's distance from mid-grey. */
JNIEXPORT void FN(contrast)(JNIEnv *env, jclass cls, jintArray pixels, jfloat factor) {
    EACH_PIXEL(r = (r - 128) * factor + 128; g = (g - 128) * factor + 128; b = (b - 128) * factor + 128)
}

/* Scales each channel's distance from the pixel's luma; 0 gives grey, 1 leaves it unchanged. */
JNIEXPORT void FN(saturation)(JNIEnv *env, jclass cls, jintArray pixels, jfloat factor) {
    EACH_PIXEL(float l = 0.299f * r + 0.587f * g + 0.114f * b;
               r = l + (r - l) * factor; g = l + (g - l) * factor; b = l + (b - l) * factor)
}

JNIEXPORT void FN(colorOverlay)(JNIEnv *env, jclass cls, jintArray pixels, jint depth,
                                jfloat red, jfloat green, jfloat blue) {
    EACH_PIXEL(r += depth * red; g += depth * green; b += depth * blue)
}

/* Darkens by the squared distance from the centre: untouched there, by alpha/255 at the corners. */
JNIEXPORT void FN(vignette)(JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height,
                            jint alpha) {
    float cx = width / 2.0f, cy = height / 2.0f;
    EACH_PIXEL(float dx = i % width + 0.5f - cx; float dy = i / width + 0.5f - cy;
               float k = 1 - alpha / 255.0f * (dx * dx + dy * dy) / (cx * cx + cy * cy);
               r *= k; g *= k; b *= k)
}
