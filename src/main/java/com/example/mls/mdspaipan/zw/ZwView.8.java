package com.example.mls.mdspaipan.zw;

import android.app.Activity;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.example.mls.mdspaipan.R;
import java.util.ArrayList;
import lib.paipan.core.common.chart.ChartSegment;
import lib.paipan.core.common.ziwei.StarTable;

// Chart screen: palace cells, decade and year grids, star marks and element colours.
public class ZwView extends Activity {
	public boolean colorEnabled = false;
	public boolean chooseStorage = false;
	public int gender = 0;
	public boolean highlighted = false;
	public ChartHandler handler = null;
	public RelativeLayout loadingLayout = null;
	public ImageView loadingImage = null;
	public StarTable dataTable = null;
	public TextView titleView = null;
	public TextView subtitleView = null;
	public CheckBox checkBox = null;
	public boolean fromBz = false;
	public String branchLabel5 = "辰";
	public String branchLabel6 = "酉";
	public String branchLabel12 = "亥";
	public String birthText = "";
	public String monthPillar = "";
	public String dayPillar = "";
	public String hourPillar = "";
	public String dayPillarNote = "";
	public String monthStem2 = "";
	public String dayStem = "";
	public String hourStem = "";
	public String slotText10 = "";
	public String monthBranchText = "";
	public String dayBranchText = "";
	public LinearLayout topRow = null;
	public LinearLayout secondRow = null;
	public LinearLayout dayRow = null;
	public LinearLayout fourthRow = null;
	public LinearLayout fifthRow = null;
	public LinearLayout sixthRow = null;
	public LinearLayout bottomRow = null;
	public TextView headerLabel = null;
	public TextView primaryLabel1 = null;
	public TextView primaryLabel2 = null;
	public TextView primaryLabel3 = null;
	public TextView primaryLabel4 = null;
	public TextView primaryLabel12 = null;
	public TextView primaryLabel5 = null;
	public TextView primaryLabel11 = null;
	public TextView primaryLabel6 = null;
	public TextView primaryLabel10 = null;
	public TextView primaryLabel9 = null;
	public TextView primaryLabel8 = null;
	public TextView primaryLabel7 = null;
	public TextView noteLabel = null;
	public TextView fontText = null;
	public TextView extraLabel = null;
	public String pendingText = "";
	public ArrowView arrow1 = null;
	public ArrowView arrow2 = null;
	public ArrowView arrow3 = null;
	public ArrowView arrow4 = null;
	public ArrowView arrow5 = null;
	public ArrowView arrow6 = null;
	public ArrowView arrow7 = null;
	public ArrowView arrow8 = null;
	public ArrowView arrow9 = null;
	public ArrowView arrow10 = null;
	public ArrowView arrow11 = null;
	public ArrowView arrow12 = null;
	public ArrowView arrow13 = null;
	public ArrowView arrow14 = null;
	public ArrowView arrow15 = null;
	public ArrowView arrow16 = null;
	public ArrowView arrow17 = null;
	public ArrowView arrow18 = null;
	public ArrowView arrow19 = null;
	public ArrowView arrow20 = null;
	public ArrowView arrow21 = null;
	public ArrowView arrow22 = null;
	public ArrowView arrow23 = null;
	public ArrowView arrow24 = null;
	public ArrowFromOriginView originArrow25 = null;
	public ArrowView arrow26 = null;
	public ArrowView arrow27 = null;
	public ArrowFromOriginView originArrow28 = null;
	public ArrowView arrow29 = null;
	public ArrowView arrow30 = null;
	public ArrowView arrow31 = null;
	public ArrowView arrow32 = null;
	public ArrowFromOriginView originArrow33 = null;
	public ArrowView arrow34 = null;
	public ArrowView arrow35 = null;
	public ArrowFromOriginView originArrow36 = null;
	public ArrowFromOriginView originArrow37 = null;
	public ArrowView arrow38 = null;
	public ArrowView arrow39 = null;
	public ArrowFromOriginView originArrow40 = null;
	public ArrowView arrow41 = null;
	public ArrowView arrow42 = null;
	public ArrowView arrow43 = null;
	public ArrowView arrow44 = null;
	public ArrowFromOriginView originArrow45 = null;
	public ArrowView arrow46 = null;
	public ArrowView arrow47 = null;
	public ArrowFromOriginView originArrow48 = null;
	public TextView centerLabel = null;
	public TextView dxLabelSi = null;
	public TextView dxLabelWu = null;
	public TextView dxLabelWei = null;
	public TextView dxLabelShen = null;
	public TextView dxLabelChen = null;
	public TextView dxLabelYou = null;
	public TextView dxLabelMao = null;
	public TextView dxLabelXu = null;
	public TextView dxLabelYin = null;
	public TextView dxLabelChou = null;
	public TextView dxLabelZi = null;
	public TextView dxLabelHai = null;
	public TextView lyLabelXu = null;
	public TextView ageLabel1 = null;
	public TextView ageLabel2 = null;
	public TextView ageLabel3 = null;
	public TextView ageLabel4 = null;
	public TextView ageLabel12 = null;
	public TextView ageLabel5 = null;
	public TextView ageLabel11 = null;
	public TextView ageLabel6 = null;
	public TextView ageLabel10 = null;
	public TextView ageLabel9 = null;
	public TextView ageLabel8 = null;
	public TextView ageLabel7 = null;
	public RelativeLayout palaceCellHai = null;
	public RelativeLayout palaceCellZi = null;
	public RelativeLayout palaceCellChou = null;
	public RelativeLayout palaceCellYin = null;
	public RelativeLayout palaceCellMao = null;
	public RelativeLayout palaceCellChen = null;
	public RelativeLayout palaceCellSi = null;
	public RelativeLayout palaceCellWu = null;
	public RelativeLayout palaceCellWei = null;
	public RelativeLayout palaceCellShen = null;
	public RelativeLayout palaceCellYou = null;
	public RelativeLayout palaceCellXu = null;
	public GridView cycleGrid = null;
	public TextView gongDetailView = null;
	public TextView dxNameLabel = null;
	public String chartDate = "";
	public ArrayList<Decade> decades = null;
	public DecadeAdapter decadeAdapter = null;
	public CycleAdapter cycleAdapter = null;
	public ArrayList<CalendarRow> calendarRows;
	public LinearLayout cycleLayout = null;

	public class StarInfo {
		public String name = "";
		public String alias = "";
		public String starNote = "";
	}

	/**
	 * Twelve label texts indexed by branchIndex, so slot 0 is 巳 and slot 11 is 辰. A single space
	 * marks an empty slot.
	 */
	public String[] dxLabelTexts = {" ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " "};
	/**
	 * -1 means nothing is selected. A click on the position that is already selected is ignored in
	 * both grids.
	 */
	public int selectedDecade = -1;
	public int selectedCycle = -1;

	/**
	 * Same branch order as branchIndex. Unknown text gives null, and branch must not be null.
	 */
	public final RelativeLayout getBranchCell(String branch) {
		if (branch.equals("巳")) {
			return palaceCellSi;
		} else if (branch.equals("午")) {
			return palaceCellWu;
		} else if (branch.equals("未")) {
			return palaceCellWei;
		} else if (branch.equals("申")) {
			return palaceCellShen;
		} else if (branch.equals("酉")) {
			return palaceCellYou;
		} else if (branch.equals("戌")) {
			return palaceCellXu;
		} else if (branch.equals("亥")) {
			return palaceCellHai;
		} else if (branch.equals("子")) {
			return palaceCellZi;
		} else if (branch.equals("丑")) {
			return palaceCellChou;
		} else if (branch.equals("寅")) {
			return palaceCellYin;
		} else if (branch.equals("卯")) {
			return palaceCellMao;
		} else if (branch.equals("辰")) {
			return palaceCellChen;
		}
		return null;
	}

	// Moves the ranked stars out of the given list into a new one; unranked stars stay behind.
	public final ArrayList<StarInfo> sortByPriority(ArrayList<StarInfo> page) {
		// Each pass below puts matches at the front of this list, and top ranks are taken last, so
		// the result runs top, mid, low. Within one rank the order is reversed. For example, page
		// [A low, B top, C low] gives [B, C, A], and page keeps only the unranked stars. The
		// caller's list is changed.
		ArrayList<StarInfo> ll = new ArrayList<StarInfo>();
		for (int i = 0; i < page.size(); i++) {
			StarInfo star = page.get(i);
			String starName = star.name;
			if (StarTable.isLowRankStar(starName)) {
				page.remove(i);
				ll.add(0, star);
				// After a removal the scan starts again from the beginning, so the element that
				// shifts into slot i is not skipped.
				i = -1;
			}
		}
		for (int i = 0; i < page.size(); i++) {
			StarInfo star = page.get(i);
			String starName = star.name;
			if (StarTable.isMidRankStar(starName)) {
				page.remove(i);
				ll.add(0, star);
				i = -1;
			}
		}
		for (int i = 0; i < page.size(); i++) {
			StarInfo star = page.get(i);
			String starName = star.name;
			if (StarTable.isTopRankStar(starName)) {
				page.remove(i);
				ll.add(0, star);
				i = -1;
			}
		}
		return ll;
	}

	/**
	 * Slot order is 巳=0 through 辰=11. It must match the order used by getBranchCell and by the
	 * dxLabel and lyLabel setText calls. Unknown text gives -1, and branch must not be null.
	 */
	public final int branchIndex(String branch) {
		if (branch.equals("巳")) {
			return 0;
		} else if (branch.equals("午")) {
			return 1;
		} else if (branch.equals("未")) {
			return 2;
		} else if (branch.equals("申")) {
			return 3;
		} else if (branch.equals("酉")) {
			return 4;
		} else if (branch.equals("戌")) {
			return 5;
		} else if (branch.equals("亥")) {
			return 6;
		} else if (branch.equals("子")) {
			return 7;
		} else if (branch.equals("丑")) {
			return 8;
		} else if (branch.equals("寅")) {
			return 9;
		} else if (branch.equals("卯")) {
			return 10;
		} else if (branch.equals("辰")) {
			return 11;
		}
		return -1;
	}

	/**
	 * Returns one of 禄, 权, 科 or 忌 for a stem and star pair, or "" when the pair has no mark. Stem
	 * and star must not be null.
	 */
	public final String starMark(String gan, String star) {
		if (gan.equals("甲")) {
			if (star.equals("廉贞")) {
				return "禄";
			}
			if (star.equals("破军")) {
				return "权";
			}
			if (star.equals("武曲")) {
				return "科";
			}
			if (star.equals("太阳")) {
				return "忌";
			}
		}
		if (gan.equals("乙")) {
			if (star.equals("天机")) {
				return "禄";
			}
			if (star.equals("天梁")) {
				return "权";
			}
			if (star.equals("紫微")) {
				return "科";
			}
			if (star.equals("太阴")) {
				return "忌";
			}
		}
		if (gan.equals("丙")) {
			if (star.equals("天同")) {
				return "禄";
			}
			if (star.equals("天机")) {
				return "权";
			}
			if (star.equals("文昌")) {
				return "科";
			}
			if (star.equals("廉贞")) {
				return "忌";
			}
		}
		if (gan.equals("丁")) {
			if (star.equals("太阴")) {
				return "禄";
			}
			if (star.equals("天同")) {
				return "权";
			}
			if (star.equals("天机")) {
				return "科";
			}
			if (star.equals("巨门")) {
				return "忌";
			}
		}
		if (gan.equals("戊")) {
			if (star.equals("贪狼")) {
				return "禄";
			}
			if (star.equals("太阴")) {
				return "权";
			}
			if (star.equals("右弼")) {
				return "科";
			}
			if (star.equals("天机")) {
				return "忌";
			}
		}
		if (gan.equals("己")) {
			if (star.equals("武曲")) {
				return "禄";
			}
			if (star.equals("贪狼")) {
				return "权";
			}
			if (star.equals("天梁")) {
				return "科";
			}
			if (star.equals("文曲")) {
				return "忌";
			}
		}
		if (gan.equals("庚")) {
			if (star.equals("太阳")) {
				return "禄";
			}
			if (star.equals("武曲")) {
				return "权";
			}
			if (star.equals("太阴")) {
				return "科";
			}
			if (star.equals("天同")) {
				return "忌";
			}
		}
		if (gan.equals("辛")) {
			if (star.equals("巨门")) {
				return "禄";
			}
			if (star.equals("太阳")) {
				return "权";
			}
			if (star.equals("文曲")) {
				return "科";
			}
			if (star.equals("文昌")) {
				return "忌";
			}
		}
		if (gan.equals("壬")) {
			if (star.equals("天梁")) {
				return "禄";
			}
			if (star.equals("紫微")) {
				return "权";
			}
			if (star.equals("左辅")) {
				return "科";
			}
			if (star.equals("武曲")) {
				return "忌";
			}
		}
		if (gan.equals("癸")) {
			if (star.equals("破军")) {
				return "禄";
			}
			if (star.equals("巨门")) {
				return "权";
			}
			if (star.equals("太阴")) {
				return "科";
			}
			if (star.equals("贪狼")) {
				return "忌";
			}
		}
		return "";
	}

	/**
	 * Returns the mark of the earliest star in list order that has one. A null list, an empty list
	 * or no marked star gives "".
	 */
	public final String firstStarMark(String gan, ArrayList<StarInfo> collection) {
		if (collection == null) {
			return "";
		}
		for (int i = 0; i < collection.size(); i++) {
			StarInfo star = collection.get(i);
			String starName = star.name;
			String mark = starMark(gan, starName);
			if (mark.length() > 0) {
				return mark;
			}
		}
		return "";
	}

	public final String firstDifferentStarMark(String gan, ArrayList<StarInfo> collection, String exclude) {
		if (collection == null) {
			return "";
		}
		for (int i = 0; i < collection.size(); i++) {
			StarInfo star = collection.get(i);
			String starName = star.name;
			String mark = starMark(gan, starName);
			// When exclude is null or empty, this never matches, so the method returns "" in that
			// case.
			if (mark.length() > 0 && exclude != null && exclude.length() > 0 && !mark.equals(exclude)) {
				return mark;
			}
		}
		return "";
	}

	/**
	 * Null, empty or unknown text gives the default near-black rgb(8, 8, 8). The checks are
	 * exclusive, so at most one of them changes the colour.
	 */
	public final ForegroundColorSpan elementColorSpan(String elements) {
		int color = Color.rgb(8, 8, 8);
		if (elements == null || elements.length() < 1) {
			return new ForegroundColorSpan(color);
		}
		if (elements.equals("木")) {
			color = Color.rgb(34, 160, 54); // 绿
		}
		if (elements.equals("火")) {
			color = Color.rgb(230, 10, 10); // 红
		}
		if (elements.equals("土")) {
			color = Color.rgb(199, 97, 20);
		}
		if (elements.equals("金")) {
			color = Color.rgb(0, 0, 205); // 蓝
		}
		if (elements.equals("水")) {
			color = Color.rgb(10, 10, 10); // 黑
		}
		return new ForegroundColorSpan(color);
	}

	/**
	 * 4 is View.INVISIBLE, so the labels keep their layout space and the palace cells do not
	 * shift.
	 */
	public final void hidePrimaryLabels() {
		this.primaryLabel1.setVisibility(4);
		this.primaryLabel2.setVisibility(4);
		this.primaryLabel3.setVisibility(4);
		this.primaryLabel4.setVisibility(4);
		this.primaryLabel5.setVisibility(4);
		this.primaryLabel6.setVisibility(4);
		this.primaryLabel7.setVisibility(4);
		this.primaryLabel8.setVisibility(4);
		this.primaryLabel9.setVisibility(4);
		this.primaryLabel10.setVisibility(4);
		this.primaryLabel11.setVisibility(4);
		this.primaryLabel12.setVisibility(4);
	}

	/**
	 * Hides every arrow, including the ArrowFromOriginView ones, with View.INVISIBLE.
	 */
	public final void hideArrows() {
		this.arrow1.setVisibility(4);
		this.arrow2.setVisibility(4);
		this.arrow3.setVisibility(4);
		this.arrow4.setVisibility(4);
		this.arrow5.setVisibility(4);
		this.arrow6.setVisibility(4);
		this.arrow7.setVisibility(4);
		this.arrow8.setVisibility(4);
		this.arrow9.setVisibility(4);
		this.arrow10.setVisibility(4);
		this.arrow11.setVisibility(4);
		this.arrow12.setVisibility(4);
		this.originArrow25.setVisibility(4);
		this.arrow26.setVisibility(4);
		this.arrow27.setVisibility(4);
		this.originArrow28.setVisibility(4);
		this.arrow29.setVisibility(4);
		this.arrow30.setVisibility(4);
		this.arrow31.setVisibility(4);
		this.arrow32.setVisibility(4);
		this.originArrow33.setVisibility(4);
		this.arrow34.setVisibility(4);
		this.arrow35.setVisibility(4);
		this.originArrow36.setVisibility(4);
		this.arrow13.setVisibility(4);
		this.arrow14.setVisibility(4);
		this.arrow15.setVisibility(4);
		this.arrow16.setVisibility(4);
		this.arrow17.setVisibility(4);
		this.arrow18.setVisibility(4);
		this.arrow19.setVisibility(4);
		this.arrow20.setVisibility(4);
		this.arrow21.setVisibility(4);
		this.arrow22.setVisibility(4);
		this.arrow23.setVisibility(4);
		this.arrow24.setVisibility(4);
		this.originArrow37.setVisibility(4);
		this.arrow38.setVisibility(4);
		this.arrow39.setVisibility(4);
		this.originArrow40.setVisibility(4);
		this.arrow41.setVisibility(4);
		this.arrow42.setVisibility(4);
		this.arrow43.setVisibility(4);
		this.arrow44.setVisibility(4);
		this.originArrow45.setVisibility(4);
		this.arrow46.setVisibility(4);
		this.arrow47.setVisibility(4);
		this.originArrow48.setVisibility(4);
	}

	public final void hideAgeLabels() {
		this.ageLabel1.setVisibility(4);
		this.ageLabel2.setVisibility(4);
		this.ageLabel3.setVisibility(4);
		this.ageLabel4.setVisibility(4);
		this.ageLabel5.setVisibility(4);
		this.ageLabel6.setVisibility(4);
		this.ageLabel7.setVisibility(4);
		this.ageLabel8.setVisibility(4);
		this.ageLabel9.setVisibility(4);
		this.ageLabel10.setVisibility(4);
		this.ageLabel11.setVisibility(4);
		this.ageLabel12.setVisibility(4);
	}

	/**
	 * Grid position 0 is the whole-chart entry. Position n shows decades[n - 1].
	 */
	public final void setupStarGrid() {
		this.dxNameLabel = findViewById(R.id.seg_dx_name_lab_tv);
		this.cycleGrid = findViewById(R.id.seg_dx_gv);
		this.decadeAdapter = new DecadeAdapter(this, this.decades);
		this.cycleGrid.setAdapter(this.decadeAdapter);
		this.cycleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (selectedDecade != position) {
					selectedDecade = position;
					// Position 0 resets both ring flags and the cycle grid, then shows the age and
					// primary labels again.
					if (position == 0) {
						applyFlagToAllRings(1);
						clearTopTexts();
						fillCalendarRows(position);
						if (cycleLayout != null && cycleLayout.getVisibility() != 0) {
							cycleLayout.setVisibility(0);
						}
						if (cycleAdapter != null) {
							cycleAdapter.notifyDataSetChanged();
						}
						// Any cycle selection is cleared because the cycle rows were just
						// refilled. This also makes the check below true on this path.
						selectedCycle = -1;
						applyFlagToAllRings(2);
						clearBottomTexts();
						setSelectedBranch(chartDate);
						if (decadeAdapter != null) {
							decadeAdapter.notifyDataSetChanged();
						}
						if (selectedCycle < 0) {
							showAgeLabels();
							showPrimaryLabels();
						}
					} else {
						// An index outside the decade list leaves selectedDecade updated but
						// changes nothing else on screen.
						int idx = position - 1;
						if (idx >= 0 && idx < decades.size()) {
							Decade decadeGan = decades.get(idx);
							int branchIdx = branchIndex(decadeGan.subtitle);
							boolean found = false;
							if (branchIdx >= 0) {
								found = true;
								for (int i = 0; i < 12; i++) {
									dxLabelTexts[i] = " ";
								}
								// Rotate the labels so that the first one lands on the decade's branch.
								for (int j = 0; j < 12; j++) {
									// The rotation gives slot (branchIdx + j) % 12 label j. For
									// example, with branchIdx 9 (寅), label 0 lands on 寅 and label
									// 3 wraps to slot 0 (巳).
									dxLabelTexts[(branchIdx + j) % 12] = StarTable.dxLabels[j];
								}
							}
							// When the decade's subtitle is not a known branch, the labels keep
							// their previous text, but the cells below are still refreshed.
							if (found) {
								dxLabelSi.setText(dxLabelTexts[0]);
								dxLabelWu.setText(dxLabelTexts[1]);
								dxLabelWei.setText(dxLabelTexts[2]);
								dxLabelShen.setText(dxLabelTexts[3]);
								dxLabelYou.setText(dxLabelTexts[4]);
								dxLabelXu.setText(dxLabelTexts[5]);
								dxLabelHai.setText(dxLabelTexts[6]);
								dxLabelZi.setText(dxLabelTexts[7]);
								dxLabelChou.setText(dxLabelTexts[8]);
								dxLabelYin.setText(dxLabelTexts[9]);
								dxLabelMao.setText(dxLabelTexts[10]);
								dxLabelChen.setText(dxLabelTexts[11]);
							}
							// A decade view hides the age and primary labels further down. These
							// are shown again only by selecting position 0.
							refreshCells(decadeGan.label, 1);
							if (decadeAdapter != null) {
								decadeAdapter.notifyDataSetChanged();
							}
							fillCalendarRows(position);
							if (cycleLayout != null) {
								if (cycleLayout.getVisibility() != 0) {
									cycleLayout.setVisibility(0);
								}
								if (cycleAdapter != null) {
									cycleAdapter.notifyDataSetChanged();
								}
							}
							// A new decade refills the cycle rows, so the old cycle position no
							// longer applies.
							selectedCycle = -1;
							applyFlagToAllRings(2);
							clearBottomTexts();
							showSanFang(decades.get(idx).subtitle);
							hideAgeLabels();
							hidePrimaryLabels();
						}
					}
				}
			}
		});
	}

	public final void setupCycleGrid() {
		this.cycleLayout = findViewById(R.id.seg_dx_ly_liunian_ll);
		this.lyNameLabel = findViewById(R.id.seg_ly_name_lab_tv);
		GridView liunianGv = findViewById(R.id.seg_ly_gv);
		this.cycleAdapter = new CycleAdapter(this, this.calendarRows);
		liunianGv.setAdapter(this.cycleAdapter);
		liunianGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (selectedCycle != position) {
					selectedCycle = position;
					// The range check guards against a click position outside the current rows.
					if (position < calendarRows.size()) {
						CalendarRow row = calendarRows.get(position);
						String branch = row.branchChar;
						int bidx = branchIndex(branch);
						boolean found = false;
						if (bidx >= 0) {
							found = true;
							for (int s = 0; s < 12; s++) {
								lyLabelTexts[s] = " ";
							}
							// Rotate the labels so that the first one lands on the row's branch.
							for (int t = 0; t < 12; t++) {
								lyLabelTexts[(bidx + t) % 12] = StarTable.lyLabels[t];
							}
						}
						if (found) {
							lyLabelSi.setText(lyLabelTexts[0]);
							lyLabelWu.setText(lyLabelTexts[1]);
							lyLabelWei.setText(lyLabelTexts[2]);
							lyLabelShen.setText(lyLabelTexts[3]);
							lyLabelYou.setText(lyLabelTexts[4]);
							lyLabelXu.setText(lyLabelTexts[5]);
							lyLabelHai.setText(lyLabelTexts[6]);
							lyLabelZi.setText(lyLabelTexts[7]);
							lyLabelChou.setText(lyLabelTexts[8]);
							lyLabelYin.setText(lyLabelTexts[9]);
							lyLabelMao.setText(lyLabelTexts[10]);
							lyLabelChen.setText(lyLabelTexts[11]);
						}
						refreshCells(row.ganZhi, 2);
						if (cycleAdapter != null) {
							cycleAdapter.notifyDataSetChanged();
						}
						setBottomInfo(row.ganZhi, row.branchChar);
						// The row's end index is compared against each segment's start index to
						// pick the segment label.
						int daysOffset = row.endIndex;
						String nayin = "";
						// Take the last segment that starts at or before the row's index.
						if (loadedChart != null) {
							int rows = loadedChart.segments.size();
							if (rows >= 1) {
								// Segments are scanned from the end, so the match is the last one
								// whose start is at or below the offset. For example, with starts
								// 0, 30 and 60 and offset 45, the label comes from the segment
								// starting at 30. If the offset is below every start, nayin stays
								// "".
								for (int n = rows - 1; n >= 0; n--) {
									ChartSegment segment = loadedChart.segments.get(n);
									if (daysOffset >= segment.startIndex) {
										nayin = segment.label;
										break;
									}
								}
							}
						}
						// Only the first two characters are split into the top info. A label
						// shorter than two characters blanks both parts.
						if (nayin.length() >= 2) {
							String a = nayin.substring(0, 1);
							String b = nayin.substring(1, 2);
							setTopInfo(a, b);
						} else {
							setTopInfo("", "");
						}
						showSanFang(row.branchChar);
						// Any other decade selection has already hidden these labels. They are
						// hidden here only when the whole-chart entry is selected.
						if (selectedDecade == 0) {
							hideAgeLabels();
							hidePrimaryLabels();
						}
					}
				}
			}
		});
	}

}
