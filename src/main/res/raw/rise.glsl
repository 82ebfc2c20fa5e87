#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 textureCoordinate;
uniform samplerExternalOES inputImageTexture;
uniform sampler2D inputImageTexture2; // blackboard: the shadows' floor
uniform sampler2D inputImageTexture3; // overlay: a soft light over the picture
uniform sampler2D inputImageTexture4; // map: the tone curve, read by each channel's value
uniform float ratioX;
uniform float ratioY;

void main()
{
    vec4 color = texture2D(inputImageTexture, vec2(textureCoordinate.x * ratioX, textureCoordinate.y * ratioY));
    vec3 floorColor = texture2D(inputImageTexture2, textureCoordinate).rgb;
    vec3 lifted = max(color.rgb, floorColor * 0.1);
    vec3 overlay = texture2D(inputImageTexture3, textureCoordinate).rgb;
    vec3 lit = mix(lifted, lifted * (overlay + 0.5), 0.3);
    vec3 curved = vec3(texture2D(inputImageTexture4, vec2(lit.r, 0.5)).r,
                       texture2D(inputImageTexture4, vec2(lit.g, 0.5)).g,
                       texture2D(inputImageTexture4, vec2(lit.b, 0.5)).b);
    // a warm tint
    gl_FragColor = vec4(clamp(curved * vec3(1.06, 1.02, 0.94), 0.0, 1.0), color.a);
}
