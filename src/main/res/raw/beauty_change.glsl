#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 textureCoordinate;
uniform samplerExternalOES inputImageTexture;
uniform vec2 singleStepOffset;
uniform vec4 params;
uniform float brightness;
uniform float ratioX;
uniform float ratioY;

// Smooths skin: the picture blurred over its near neighbours, mixed in where they are alike.
void main()
{
    vec2 coord = vec2(textureCoordinate.x * ratioX, textureCoordinate.y * ratioY);
    vec3 centre = texture2D(inputImageTexture, coord).rgb;
    vec3 sum = centre;
    float weights = 1.0;
    for (int i = -2; i <= 2; i++) {
        for (int j = -2; j <= 2; j++) {
            if (i == 0 && j == 0) continue;
            vec3 near = texture2D(inputImageTexture, coord + singleStepOffset * vec2(float(i), float(j)) * 2.0).rgb;
            float alike = 1.0 - min(distance(near, centre) * 4.0, 1.0);
            sum += near * alike;
            weights += alike;
        }
    }
    vec3 smoothed = mix(centre, sum / weights, clamp(params.x, 0.0, 1.0));
    gl_FragColor = vec4(clamp(smoothed + brightness * 0.1, 0.0, 1.0), 1.0);
}
