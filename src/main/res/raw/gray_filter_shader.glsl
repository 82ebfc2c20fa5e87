#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 textureCoordinate;
uniform samplerExternalOES inputImageTexture;
uniform float ratioX;
uniform float ratioY;

void main()
{
    vec4 color = texture2D(inputImageTexture, vec2(textureCoordinate.x * ratioX, textureCoordinate.y * ratioY));
    float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(vec3(luminance), color.a);
}
