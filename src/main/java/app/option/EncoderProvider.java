package app.option;

/**
 * Also a FileEncoder. It picks an EncodingStrategy per Options.
 */
public interface EncoderProvider extends FileEncoder {
  EncodingStrategy getEncoder(Options options);
}
