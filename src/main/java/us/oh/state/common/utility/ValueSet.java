package us.oh.state.common.utility;

/**
 * Holds one named series of chart values plus line style; subclasses draw it. A single read cursor
 * is shared by getFirstValue, getNextValue and getValueCount.
 */
public abstract class ValueSet implements Renderable {
  private String name;
  private double lineThickness;
  private int lineColor;
  private double[] values;
  private int currentIndex;

  public ValueSet(String name, double lineThickness, int lineColor, double[] values) {
    this.name=name;
    this.lineThickness=lineThickness;
    this.lineColor=lineColor;
    this.values=values;
  }

  public String getName() {
    return name;
  }

  public double getFirstValue() {
    // Resets the cursor so iteration restarts at index 0; past the array end getValue throws.
    currentIndex=0;
    return getNextValue();
  }

  public double getNextValue() {
    return getValue(currentIndex++);
  }

  public int getValueCount() {
    // Also rewinds the cursor, so calling this mid-iteration restarts the sequence.
    currentIndex=0;
    return values.length;
  }

  public double getLineThickness() {
    return lineThickness;
  }

  public int getLineColor() {
    return lineColor;
  }

  private boolean isScaleSet=false;

  private double scale=1;

  private double minValue;

  private double maxValue;

  private double baseValue;

  public double getValue(int index) {
    if (isScaleSet) {
      // Measured from minValue, like getBaseValue: with min 0, max 10, base 2, targetSize 100, a
      // value of 7 gives 70.
      return (values[index] - minValue) * scale;
    } else {
      // return actual y value if nothing has been set.
      return values[index];
    }
  }

  public void setScale(double targetSize) {
    isScaleSet=true;
    // setRange must run first; equal min and max make this divide by zero.
    scale=targetSize / (maxValue - minValue);
  }

  public void setRange(double minValue, double maxValue, double baseValue) {
    this.minValue=minValue;
    this.maxValue=maxValue;
    this.baseValue=baseValue;
  }

  public double getBaseValue() {
    if (isScaleSet) {
      return (baseValue - minValue) * scale;
    } else {
      // return actual y value if nothing has been set.
      return baseValue;
    }
  }

  public abstract void render(ChartGraphics chartGraphics);

  public abstract void sample(ChartGraphics chartGraphics, double x1, double x2, double y, double ySize);

  /**
   * Return true, if these values must be rendered <b>behind</b> the grid.
   *
   * @return true, if these values must be rendered <b>behind</b> the grid; false otherwise.
   */
  public boolean isBehindGrid() {
    return false;
  }
}
