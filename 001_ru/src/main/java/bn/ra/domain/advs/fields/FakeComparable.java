package bn.ra.domain.advs.fields;

/**
 * Объект-заглушка для сравнения: равен только другим
 * экземплярам FakeComparable и меньше всех остальных объектов.
 */
public class FakeComparable implements Comparable {

	private static Comparable instance = new FakeComparable(); 

	private FakeComparable() {}

	/**
	 * Any other object, null included, counts as greater, so this value always sorts first.
	 */
	public final int compareTo(Object compObj) {
		if (compObj instanceof FakeComparable) {
			return 0;
		}
		return -1;
	}
	
	public final boolean equals(Object o) {
		return (compareTo(o) == 0);
	}

	public final int hashCode() {
		// A constant hash matches equals, because every instance is equal to every other.
		return 777;
	}
	
	public static Comparable getInstance() {
		return instance;
	}

}
