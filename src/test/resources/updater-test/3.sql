insert into UT_PARAM values ('c', '3');
insert into UT_NEMA values ('d');
