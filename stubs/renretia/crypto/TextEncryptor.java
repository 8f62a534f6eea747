// Stand-in for the product's text encryptor: the subscribers are handed one but call nothing on it.
package renretia.crypto;

public class TextEncryptor {
}
