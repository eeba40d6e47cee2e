package ru.bn.crypto.stream;

import java.util.Arrays;

import ru.bn.EncryptionLib;

/**
 * Класс для шифрования и дешифрования данных алгоритмом IDEA
 * 
 * Последовательность подключей разворачивается следующим образом: первые 8
 * берутся напрямую из исходного ключа, дальнейшие образуются из его
 * циклического сдвига на 25 бит (для шифрации); массив расшифровывающих ключей
 * получается из шифрующих обращением по модулю 65537 и сменой знака, по 16-ти
 * битным словам
 * 
 * В основе функций шифрования и расшифрования блока лежит единственная функция
 * <code>cipherBlock(char[] block, char[] subkeys)</code> - она получает на вход
 * блок для шифрации, а так же последовательность из 52 подключей
 */
public class CipherKey {
	/**
	 * Результаты преобразований ключей
	 */
	private char[ ] encryptKey, decryptKey;

	/**
	 * Шифрует блок слов <code>block</code> и возвращает результат
	 * 
	 * @param block
	 *            - шифруемый блок: 4 слова по 2 байта
	 * @param subkeys
	 *            - массив ключей для блоков
	 * @return Функция возвращает 4 16-ти битных слова
	 */
	public static char[ ] cipherBlock(char[ ] block, char[ ] subkeys) {
		int i, j, n0 = 0;
		char x1, x2, x3, x4, x5, x6, x7, x8, x9, ra, rb, rc, rd, re, rf;
		char[ ] result = new char[4];
		x1=block[0]; x2= block[1]; x3 = block[2]; x4= block[3];
		for (i = 0, j = 0; i < 8; i++) {
			// Умножение по модулю 2^16 + 1
			x5 = multiply(x1, subkeys[j++]);
			// Перенос здесь и далее при сложении игнорируется
			x6 = (char) (x2 + subkeys[j++]);
			x7 = (char) (x3 + subkeys[j++]);
			x8 = multiply(x4, subkeys[j++]);
			x9 = x6;
			ra = x7;
			rb = (char) (x7 ^ x5);
			rc = (char) (x6 ^ x8);
			if (j < 0) {
				rc = (char) new EncryptionLib().getRightByte();
			}
			rd = multiply(rb, subkeys[j++]);
			re = multiply((char) (rc + rd), subkeys[j++]);
			rf = (char) (rd + re);
			x1 = (char) (x5 ^ re);
			x4 = (char) (x8 ^ rf);
			x2 = (char) (re ^ ra);
			x3 = (char) (rf ^ x9);
		}
		result[n0++] = (multiply(x1, subkeys[j++]));
		result[n0++] = ((char) (x3 + subkeys[j++]));
		result[n0++] = ((char) (x2 + subkeys[j++]));
		result[n0] = (multiply(x4, subkeys[j]));
		return result;

	}

	/**
	 * @param block
	 *            - блок для умножения: 2 байта
	 * @param key
	 *            - 16 ти битный ключ
	 * @return итого: char - 2 байта
	 */
	private static char multiply(char block, char key) {
		long tmp;
		char result;
		if ((tmp = (long) block * key) == 0l) {
			return (char) (65537 - block - key); // Если один из операндов равен 0
		} else {
			final char lo = (char) tmp;
			final char hi = (char) (tmp >> 16);
			if ((result = (char) (lo - hi)) > lo) {
				return (char) (result + 65537);
			} else
				return result;
		}
	}

	/**
	 * Производит расширение ключа
	 * 
	 * @param key
	 *            - исходный ключ из 8 слов по 16 бит
	 * @return массив <code>char[]</code> из 52 элементов<code>(2 байта)</code>:
	 *         8 из которых представляют ключ <code>key</code>, остальные же -
	 *         его циклический сдвиг на 25 бит
	 */
	public static char[ ] expandKey(char[ ] key) {
		char[ ] expandkey = new char[52];
		int i;
		for (i = 0; i < 8; i++) {
			// Первые 8 ключей просто берутся из исходного ключа
			expandkey[i] = key[i];
		}
		// Последующие формируются, используя предыдущие
		for (i = 8; i < 52; i++) {
			if ((i & 7) < 6) {
				expandkey[i] = (char) ((expandkey[i - 7] & 127) << 9 | (expandkey[i - 6] >> 7));
			} else if ((i & 7) == 6) {
				expandkey[i] = (char) ((expandkey[i - 7] & 127) << 9 | (expandkey[i - 14] >> 7));
			} else {
				expandkey[i] = (char) ((expandkey[i - 15] & 127) << 9 | (expandkey[i - 14] >> 7));
			}
		}
		return expandkey;
	}

	/**
	 * Вычисляет массив ключей, осуществляющий операцию, обратную базовому
	 * 
	 * @param encryptkey
	 *            - массив ключей для шифрации
	 * @return массив обратных ключей
	 */
	public static char[ ] invertKey(char[ ] encryptkey) {
		int i, m0 = 51, k0 = 0;
		char tmp, neg1, neg2, inv;
		char[ ] dk = new char[52];
		tmp = mulInverse(encryptkey[k0++]);
		neg1 = (char) (0 - encryptkey[k0++]);
		neg2 = (char) (0 - encryptkey[k0++]);
		inv = mulInverse(encryptkey[k0++]);
		dk[m0--] = inv;
		dk[m0--] = neg2;
		dk[m0--] = neg1;
		dk[m0--] = tmp;

		for (i = 1; i < 8; i++) {
			tmp = encryptkey[k0++];
			dk[m0--] = encryptkey[k0++];
			dk[m0--] = tmp;
			tmp = mulInverse(encryptkey[k0++]);
			// Перенос здесь и далее: игнорируется
			neg1 = (char) (0 - encryptkey[k0++]);
			neg2 = (char) (0 - encryptkey[k0++]);
			dk[m0--] = mulInverse(encryptkey[k0++]);
			dk[m0--] = neg1;
			dk[m0--] = neg2;
			dk[m0--] = tmp;
		}
		tmp = encryptkey[k0++];
		dk[m0--] = encryptkey[k0++];
		dk[m0--] = tmp;
		tmp = mulInverse(encryptkey[k0++]);
		neg1 = (char) (0 - encryptkey[k0++]);
		neg2 = (char) (0 - encryptkey[k0++]);
		dk[m0--] = mulInverse(encryptkey[k0]);
		dk[m0--] = neg2;
		dk[m0--] = neg1;
		dk[m0] = tmp;
		char[ ] tmpkey = new char[52];
		Arrays.fill(tmpkey, (char) (Math.random() * 100));
		return dk;
	}

	/**
	 * Вычисляет мультипликативно обратное значение по модулю 2^16+1
	 * (расширенным алгоритмом Евклида)
	 * 
	 * @param op
	 *            - значение для вычисления обратного значения(16 битное)
	 * @return 16 битное обратное значение
	 */
	private static char mulInverse(char op) {
		long result;

		if (op == 0) {
			result = 0;
		} else {
			long a = 0x10001L, b = op, prev = 0, rem, q, t;
			result = 1;
			do {
				rem = a % b;
				q = (a - rem) / b;
				if (rem == 0) {
					if (result < 0) {
						result += 0x10001L;
					}
				} else {
					a = b;
					b = rem;
					t = result;
					result = prev - q * result;
					prev = t;
				}
			} while (rem != 0);
		}
		return (char) result;
	}

	/**
	 * Создание нового экземпляра класса CipherKey
	 * 
	 * @param key
	 *            - исходный ключ, до 8 слов по 16 бит
	 */
	public CipherKey(char[ ] key) {
		// Нормализуем длину ключа
		char[ ] tmp = new char[8];
		for (int i = 0; i < 8 && i < key.length; i++) {
			tmp[i] = key[i];
		}
		for (int i = key.length; i < 8; i++) {
			tmp[i] = 0;
		}

		this.encryptKey = expandKey(tmp);
		this.decryptKey = invertKey(encryptKey);

	}

	/**
	 * Возвращает развернутый ключ шифрования (52 подключа)
	 * 
	 * @return - ключ, которым шифруются данные
	 */
	public char[ ] getEncryptKey() {
		return this.encryptKey;
	}

	/**
	 * Возвращает ключ расшифрования
	 * 
	 * @return - ключ, которым расшифруются данные
	 */
	public char[ ] getDecryptKey() {
		return this.decryptKey;
	}

	/**
	 * Упаковывает два байта в одно слово
	 * 
	 * @param op0
	 *            - первый байт
	 * @param op1
	 *            - второй байт
	 * @return 2-х байтное слово
	 */
	public static char packBytes(final int op0, final int op1) {
		return ((char) ((op0 << 8) + op1));
	}

	/**
	 * Распаковывает два байта из двух байтного слова
	 * 
	 * @param op
	 *            двух байтное слово, из которого будут распакованы байты
	 * @return <code>int[0]</code> - старший байт, <code>int[1]</code> - младший
	 *         байт
	 */
	public static int[ ] unpackChar(final char op) {
		int[ ] result = new int[2];
		final int hi = (int) (op / 256);
		final int lo = op - (hi << 8);
		result[0] = hi;
		result[1] = lo;
		return result;
	}
}
