attribute vec4 position;
attribute vec4 inputTextureCoordinate;
uniform mat4 uTransformMatrix;
varying vec2 textureCoordinate;

void main()
{
    gl_Position = uTransformMatrix * position;
    textureCoordinate = inputTextureCoordinate.xy;
}
