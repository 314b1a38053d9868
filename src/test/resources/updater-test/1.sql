-- verzija 1: tablica
create table UT_PARAM (
  KLJUC varchar(20) not null primary key,
  VRIJEDNOST varchar(50)
);
insert into UT_PARAM values ('a', 'x;y');
