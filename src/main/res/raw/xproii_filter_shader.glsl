#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 textureCoordinate;
uniform samplerExternalOES inputImageTexture;
uniform sampler2D inputImageTexture2; // map: the tone curve, read by each channel's value
uniform sampler2D inputImageTexture3; // vignette: darkens towards the edges
uniform float strength;
uniform float ratioX;
uniform float ratioY;

void main()
{
    vec4 original = texture2D(inputImageTexture, vec2(textureCoordinate.x * ratioX, textureCoordinate.y * ratioY));
    vec3 contrast = clamp((original.rgb - 0.5) * 1.2 + 0.5, 0.0, 1.0);
    vec3 curved = vec3(texture2D(inputImageTexture2, vec2(contrast.r, 0.5)).r,
                       texture2D(inputImageTexture2, vec2(contrast.g, 0.5)).g,
                       texture2D(inputImageTexture2, vec2(contrast.b, 0.5)).b);
    vec3 vignetted = curved * texture2D(inputImageTexture3, textureCoordinate).rgb;
    gl_FragColor = vec4(mix(original.rgb, vignetted, strength), original.a);
}
