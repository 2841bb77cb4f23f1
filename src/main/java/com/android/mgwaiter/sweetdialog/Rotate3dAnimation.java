/*
 * Animation that rotates a view in 3D about the X, Y or Z axis, sweeping linearly from a start
 * angle to an end angle around a pivot point. The XML constructor reads the angles, axis and pivot
 * attributes and turns each pivot into a type and a value through parseValue. resolvePivot sets
 * absolute pivots at once, and initialize recomputes both pivots from the view and parent sizes
 * and creates the Camera. applyTransformation then uses that Camera to build each frame's matrix.
 */
package com.android.mgwaiter.sweetdialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.android.mgwaiter.R;

public class Rotate3dAnimation extends Animation {
  private final float fromDegrees; //起始旋转角度
  private final float toDegrees; //结束旋转角度
  private float pivotX; //旋转中心的x坐标
  private float pivotY; //旋转中心的y坐标
  /**
   * 0, 1 and 2 select the X, Y and Z axes; any other value applies no rotation.
   */
  private final int axis;
  /**
   * Created in initialize, so applyTransformation depends on initialize having run first.
   */
  private Camera camera;

  private int pivotXType = Animation.ABSOLUTE; //代表是绝对值的像素大小，Animation.Relative_To_Parent代表父类控件的百分比
  private int pivotYType = Animation.ABSOLUTE;
  private float pivotXValue = 0.0f;
  private float pivotYValue = 0.0f;
  /**
   * 从xml属性中读取旋转角度、旋转轴和旋转中心。
   */
  public Rotate3dAnimation(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Rotate3dAnimation);
    this.fromDegrees = a.getFloat(R.styleable.Rotate3dAnimation_fromDegrees, 0.0F);
    this.toDegrees = a.getFloat(R.styleable.Rotate3dAnimation_toDegrees, 0.0F);
    this.axis = a.getInt(R.styleable.Rotate3dAnimation_axis, 0);
    // peekValue gives null when the attribute is absent, which parseValue turns into an absolute
    // 0.
    PivotValue typeAndValue = parseValue(a.peekValue(R.styleable.Rotate3dAnimation_pivotX));
    this.pivotXType = typeAndValue.type;
    this.pivotXValue = typeAndValue.value;
    typeAndValue = parseValue(a.peekValue(R.styleable.Rotate3dAnimation_pivotY));
    this.pivotYType = typeAndValue.type;
    this.pivotYValue = typeAndValue.value;
    a.recycle();
    resolvePivot();
  }
  
  /**
   * A fraction such as 50% gives RELATIVE_TO_SELF with 0.5, and 50%p gives RELATIVE_TO_PARENT with
   * 0.5. A float or an integer is taken as absolute pixels, and a missing value or any other type
   * gives an absolute 0.
   */
  PivotValue parseValue(TypedValue value) {
    PivotValue result = new PivotValue();
    if (value == null) {
      // 0% of viewsize
      result.type = ABSOLUTE;
      result.value = 0f;
    } else if (value.type == TypedValue.TYPE_FRACTION) {
      // fraction
      result.type = (value.data & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_FRACTION_PARENT ? 
        RELATIVE_TO_PARENT : RELATIVE_TO_SELF;
      result.value = TypedValue.complexToFloat(value.data);
    } else if (value.type == TypedValue.TYPE_FLOAT) {
      result.type = ABSOLUTE;
      result.value = value.getFloat();
    } else if (value.type >= TypedValue.TYPE_FIRST_INT && 
      value.type <= TypedValue.TYPE_LAST_INT) {
      // typeExplicitDimension
      result.type = ABSOLUTE;
      // Integer data is used as a raw pixel count.
      result.value = value.data;
    } else {
      // 0% of viewsize
      result.type = ABSOLUTE;
      result.value = 0f;
    }
    return result;
  }
  
  /**
   * Gives absolute pivots their values before initialize; relative pivots need the view size and
   * wait for initialize.
   */
  private void resolvePivot() {
    if (pivotXType == ABSOLUTE) {
      pivotX = pivotXValue;
    }
    if (pivotYType == ABSOLUTE) {
      pivotY = pivotYValue;
    }
  }
  
  
  @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    camera = new Camera();
    // resolveSize multiplies relative values by the matching size and passes absolute values
    // through, e.g. RELATIVE_TO_SELF 0.5 on a 200 px wide view gives pivotX 100.
    pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
    pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
  }
  
  //在重要的方法，applyTransformation方法每次绘制的时候都会被调用，重写这个方法可以生成自己的过渡动画。
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // Linear sweep between the two angles: from 0 to 180, an interpolatedTime of 0.5 gives 90
    // degrees.
    float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
    Matrix matrix = t.getMatrix();
    // save and restore stop rotations from piling up across frames, since the same Camera serves
    // every frame.
    camera.save();
    switch (axis) {
      case 0://代表x轴旋转
        camera.rotateX(degrees);
        break;
      case 1://代表y轴旋转
        camera.rotateY(degrees);
        break;
      case 2://代表z轴旋转
        camera.rotateZ(degrees);
        break;
      default:;
    }
    camera.getMatrix(matrix);
    camera.restore();
    // The Camera rotates about the origin, so the pivot is shifted to the origin before the
    // rotation and moved back after it.
    matrix.preTranslate(-pivotX, -pivotY);
    matrix.postTranslate(pivotX, pivotY);
  }
  
  /**
   * Holder for the pair that parseValue returns: a pivot type constant and its number.
   */
  protected static class PivotValue {
    public int type;
    public float value;
  }
}
