package lib.paipan.core.common.chart;

/**
 * One luck cycle (大运): the year it starts, the age it starts at and its stem and branch. The
 * cycle before the first luck has an empty label.
 */
public class ChartSegment {

    public int startYear;
    public int age;
    public String label;

    public ChartSegment(int startYear, int age, String label) {
        this.startYear = startYear;
        this.age = age;
        this.label = label;
    }
}
