/*
 * Two colour-space choices: standard sRGB and the wider Display P3.
 */
package app.option;

public enum ColorSpace {
  SRGB,
  DISPLAY_P3
}
